/*
 * Holds the single HTML string returned under output_html.
 */
package com.ralbenex.api.entity;

public class OutputHtmlEntity {
    public String output_html;
}
