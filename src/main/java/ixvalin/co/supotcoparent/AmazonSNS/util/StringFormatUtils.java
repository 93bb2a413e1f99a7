/*
 * Formats a byte count as readable text by dividing by 1024 until the value falls below 512, then
 * labels it KB, MB, GB or TB, or returns an infinity sign beyond TB.
 */
package ixvalin.co.supotcoparent.AmazonSNS.util;

public final class StringFormatUtils {
    private StringFormatUtils() {
    }

    public static String getBytesString(long bytes, boolean higherPrecision) {
        final String[] quantifiers = new String[] {"KB", "MB", "GB", "TB"};
        double size = bytes;
        String newSizeAndUnits;

        // For example, 1,572,864 bytes gives 1536 after one division, which is not below 512, then
        // 1.5 in MB, printed as 1.50 MB or, rounded, 2 MB.
        for (int i = 0; ; i++) {
            size /= 1024;
            if (size < 512) {
                if (higherPrecision) {
                    newSizeAndUnits = String.format("%.2f %s", size, quantifiers[i]);
                } else {
                    newSizeAndUnits = String.format("%d %s", Math.round(size),
                            quantifiers[i]);
                }
                break;
            } else if (i == quantifiers.length - 1) {
                newSizeAndUnits = "\u221e";
                break;
            }
        }

        return newSizeAndUnits;
    }
}
