/*
 * Declares no methods, so implementing it requires no code.
 */
package com.branefen.api;

public interface AdResultCallback {
}
