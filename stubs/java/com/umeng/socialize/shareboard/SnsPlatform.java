// Stand-in for Umeng social share (com.umeng.socialize.shareboard.SnsPlatform), not on Maven Central.
package com.umeng.socialize.shareboard;

/** One entry of the share board: its keyword and the word it shows. */
public class SnsPlatform {

    public String mKeyword;
    public String mShowWord;

    public SnsPlatform(String keyword, String showWord) {
        mKeyword = keyword;
        mShowWord = showWord;
    }
}
