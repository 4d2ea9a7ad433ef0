/*
 * Defines two public string constants whose values equal their own names.
 */
package com.lorrozo.tracker.util;

public class TagConstUtil {
    public static final String tag_intention = "tag_intention";
    public static final String tag_custom_question = "tag_custom_question";
}
