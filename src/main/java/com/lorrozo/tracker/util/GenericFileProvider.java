/*
 * Subclasses androidx FileProvider without overriding or adding anything, so it behaves exactly as
 * FileProvider.
 */
package com.lorrozo.tracker.util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
