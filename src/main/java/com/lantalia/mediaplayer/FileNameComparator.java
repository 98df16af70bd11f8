/*
 * Orders browser names with ".." first, then entries that do not match the filter, such as
 * directories, then matching files. Within each group the default-locale Collator sets the order.
 */
package com.lantalia.mediaplayer;

import java.text.Collator;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
    /**
     * Collator.getInstance uses the default locale, so names within a group follow that locale's
     * ordering rules rather than raw character codes.
     */
    private final Collator collator = Collator.getInstance();

    FileNameComparator() {
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        String filename1 = (String) obj1;
        String filename2 = (String) obj2;
        // ".." sorts before every other name.
        if (filename1.equals("..") || filename2.equals("..")) {
            return filename1.equals("..") ? -1 : 1;
        }
        boolean filename1Matches = FileBrowserDialog.isFileOfType(filename1);
        boolean filename2Matches = FileBrowserDialog.isFileOfType(filename2);
        if ((filename1Matches && filename2Matches) || (!filename1Matches && !filename2Matches)) {
            return this.collator.compare(filename1, filename2);
        }
        // Entries that do not match the file type sort before matching files.
        if (!filename1Matches && filename2Matches) {
            return (filename1Matches && !filename2Matches) ? 0 : -1;
        }
        return 1;
    }
}
