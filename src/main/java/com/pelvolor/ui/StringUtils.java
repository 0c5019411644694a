/*
 * Static text helpers: an asset existence check, marker-based extraction and replacement inside a
 * larger string, and splitting of comma-terminated lists into strings, ints or floats. Each marker
 * method first finds bjStr, then the first opening marker after it and the first closing marker
 * after that, and works on the span between them. main chains getStr(String, String) into
 * getStr(String) to print the items between braces.
 */
package com.pelvolor.ui;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.Vector;

public class StringUtils {

    /**
     * 判断文件是否存在
     */
    public static boolean isFileAssetsExists(Context context, String fileName, String fileFolder) {
        String filename = fileName;
        // Lists the given folder, or the asset root when fileFolder is null or empty, and compares
        // each entry with the trimmed name by exact match; an IOException while listing yields
        // false.
        AssetManager assetManager = context.getAssets();
        try {
            String[] names;
            if (fileFolder != null && !fileFolder.equals("")) {
                names = assetManager.list(fileFolder);
            } else {
                names = assetManager.list("");
            }
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(filename.trim())) {
                    System.out.println(filename + "\ufffd\ufffd\ufffd\ufffd");
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(filename + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            return false;
        }
        System.out.println(filename + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        return false;
    }

    //[]{}<>
    public static String replace(String totalStr, String bjStr, String bfStr, String afStr,
                                 String rpconent) {
        // If bjStr or afStr is not found, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException. Example: totalStr "a[]={1};", bjStr "a", bfStr "{",
        // afStr "}" and rpconent "9" give before "", bfnStr "a[]={" and afnstr "};", so the result
        // is "a[]={9};".
        int n1 = totalStr.indexOf(bjStr);
        String beforeTotalStr = totalStr.substring(0, n1);
        String afterTotalStr = totalStr.substring(n1, totalStr.length());
        int bfn = afterTotalStr.indexOf(bfStr);
        String bfnStr = afterTotalStr.substring(0, bfStr.length() + bfn);
        String afbfstr = afterTotalStr.substring(bfn + bfStr.length(), afterTotalStr.length());
        int afbfn = afbfstr.indexOf(afStr);
        String rpc = afbfstr.substring(0,afbfn);
        rpc = rpconent;
        String afnstr = afbfstr.substring(afbfn, afbfstr.length());
        String str = beforeTotalStr + bfnStr + rpc
                + afnstr;
        return str;
    }

    public static String getStr(String totalStr, String bjStr, String bfStr, String afStr) {
        // Returns the text between the markers, without the markers; "a[]={1};" with "a", "{", "}"
        // gives "1".
        int n1 = totalStr.indexOf(bjStr);
        String beforeTotalStr = totalStr.substring(0, n1);
        String afterTotalStr = totalStr.substring(n1, totalStr.length());
        int bfn = afterTotalStr.indexOf(bfStr);
        String bfnStr = afterTotalStr.substring(0, bfStr.length() + bfn);
        String afbfstr = afterTotalStr.substring(bfn + bfStr.length(), afterTotalStr.length());
        int afbfn = afbfstr.indexOf(afStr);
        String rpc = afbfstr.substring(0,afbfn);
        return rpc;
    }

    /**
     * Uses braces as markers; for the input in main it returns " 100,200, 300, 150,", leading
     * space and trailing comma included.
     */
    public static String getStr(String totalStr, String bjStr) {
        String bfStr = "{";
        String afStr = "}";
        int n1 = totalStr.indexOf(bjStr);
        String beforeTotalStr = totalStr.substring(0, n1);
        String afterTotalStr = totalStr.substring(n1, totalStr.length());
        int bfn = afterTotalStr.indexOf(bfStr);
        String bfnStr = afterTotalStr.substring(0, bfStr.length() + bfn);
        String afbfstr = afterTotalStr.substring(bfn + bfStr.length(), afterTotalStr.length());
        int afbfn = afbfstr.indexOf(afStr);
        String rpc = afbfstr.substring(0,afbfn);
        return rpc;
    }

    /**
     * Keeps everything up to and including the first bfStr after bjStr, appends rpconent and drops
     * the rest. Example: "v=1;x" with bjStr "v", bfStr "=" and rpconent "2" returns "v=2".
     */
    public static String replace(String totalStr, String bjStr, String bfStr,
                                 String rpconent) {
        int n1 = totalStr.indexOf(bjStr);
        String beforeTotalStr = totalStr.substring(0, n1);
        String afterTotalStr = totalStr.substring(n1, totalStr.length());
        int bfn = afterTotalStr.indexOf(bfStr);
        String bfnStr = afterTotalStr.substring(0, bfStr.length() + bfn);
        System.out.println(rpconent);
        String str = beforeTotalStr + bfnStr + rpconent;
        return str;
    }


    /**
     * Replaces the integer between the markers with its value plus one, so "code {41}" with
     * "code", "{", "}" becomes "code {42}". Integer.valueOf throws NumberFormatException if the
     * span holds spaces or other non-digits.
     */
    public static String upVersioncode(String totalStr, String bjStr, String bfStr, String afStr) {
        int n1 = totalStr.indexOf(bjStr);
        String beforeTotalStr = totalStr.substring(0, n1);
        String afterTotalStr = totalStr.substring(n1, totalStr.length());
        int bfn = afterTotalStr.indexOf(bfStr);
        String bfnStr = afterTotalStr.substring(0, bfStr.length() + bfn);
        String afbfstr = afterTotalStr.substring(bfn + bfStr.length(), afterTotalStr.length());
        int afbfn = afbfstr.indexOf(afStr);
        String rpc = afbfstr.substring(0,afbfn);
        rpc = "" + (Integer.valueOf(rpc) + 1);
        String afnstr = afbfstr.substring(afbfn, afbfstr.length());
        String str = beforeTotalStr + bfnStr + rpc
                + afnstr;
        return str;
    }


    /**
     * Only pieces followed by a comma are collected, so "1,2," gives [1, 2] while "1,2" gives [1].
     * All spaces are removed from each piece before parsing, so "1 0," gives 10; an empty piece,
     * as in "1,,2,", throws NumberFormatException.
     */
    public static int[] getInt(String str) {
        String tmp = str;
        Vector<Integer> strc = new Vector<Integer>();
        String tmpnum;
        for (int f = tmp.indexOf(","); f != -1; f = tmp.indexOf(",")) {
            tmpnum = tmp.substring(0, f);
            // The bound is re-read as the piece shrinks, so a long run of leading spaces may be
            // only partly removed: "   5" keeps one space.
            for (int i = 0; i < tmpnum.length(); i++) {
                if (tmpnum.substring(0, 1).equals(" ")) {
                    tmpnum = tmpnum.substring(1);
                }
            }
            strc.add(Integer.valueOf(tmpnum.replace(" ", "")));
            tmp = tmp.substring(tmp.indexOf(",") + 1);
        }
        int[] strnum = new int[strc.size()];
        for (int i = 0; i < strnum.length; i++) {
            strnum[i] = strc.get(i);
        }
        return strnum;
    }

    /**
     * Splits the same way as getInt but parses with Float.valueOf; "1.5, 2," gives [1.5, 2.0].
     */
    public static float[] getFloatArr(String str) {
        String tmp = str;
        Vector<Float> strc = new Vector<Float>();
        String tmpnum;
        for (int f = tmp.indexOf(","); f != -1; f = tmp.indexOf(",")) {
            tmpnum = tmp.substring(0, f);
            for (int i = 0; i < tmpnum.length(); i++) {
                if (tmpnum.substring(0, 1).equals(" ")) {
                    tmpnum = tmpnum.substring(1);
                }
            }
            strc.add(Float.valueOf(tmpnum.replace(" ", "")));
            tmp = tmp.substring(tmp.indexOf(",") + 1);
        }
        float[] strnum = new float[strc.size()];
        for (int i = 0; i < strnum.length; i++) {
            strnum[i] = strc.get(i);
        }
        return strnum;
    }


    //把用逗号隔开的字符串切合成字符串数据
    public static String[] getStr(String str) {
        // Splits without parsing, so pieces keep inner and trailing spaces, empty pieces become
        // empty strings, and text after the last comma is dropped.
        String tmp = str;
        Vector<String> strc = new Vector<String>();
        String tmpnum;
        for (int f = tmp.indexOf(","); f != -1; f = tmp.indexOf(",")) {
            tmpnum = tmp.substring(0, f);
            for (int i = 0; i < tmpnum.length(); i++) {
                if (tmpnum.substring(0, 1).equals(" ")) {
                    tmpnum = tmpnum.substring(1);
                }
            }
            strc.add(tmpnum);
            tmp = tmp.substring(tmp.indexOf(",") + 1);
        }
        String[] strnum = new String[strc.size()];
        for (int i = 0; i < strnum.length; i++) {
            strnum[i] = strc.get(i);
        }
        return strnum;
    }


    /**
     * Prints 100, 200, 300 and 150 on separate lines; the empty text after the final comma is not
     * collected.
     */
    public static void main(String[] args) {
        String ac = getStr("mai[] = { 100,200, 300, 150,};", "mai");
        String[] items = getStr(ac);
        for (int i = 0; i < items.length; i++) {
            System.out.println(items[i]);
        }
    }

}
