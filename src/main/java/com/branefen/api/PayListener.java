package com.branefen.api;

/**
 * Callbacks carry only the id; the order string passed to mcpay is not handed back.
 */
public interface PayListener {
    void onSuccess(int id);

    void onFalse(int id);

    void onCancel(int id);
}
