package weldadex.ninjapointapp.utilities;

public class StringUtil {

    /**
     * Inserts double spaces into a tracking id for display: one between the leading letters and
     * the first digit, then groups of 3 characters (ids up to 9 long) or 4 (longer ids).
     */
    public static String formatTrackingId(String trackingId){
        int frequencyOfSpace = trackingId.length() <= 9 ? 3 : 4;
        int counter = 0;
        boolean isGap = false;
        char[] letters = trackingId.toCharArray();
        char previousLetter = 0;
        String newTrackingId = "";

        for (char letter : letters) {
            // A double space is inserted before the next character once a group is full.
            if (counter == frequencyOfSpace) {
                counter = 0;
                newTrackingId = newTrackingId + "  ";
            }

            if (Character.isLetter(letter)) { // If current char is a letter
                newTrackingId = newTrackingId + letter;
            } else if (Character.isDigit(letter)) { // If current char is a digit
                // Only the first letter-to-digit change starts the grouping.
                if (Character.isLetter(previousLetter) && !isGap){
                    newTrackingId = newTrackingId + "  ";
                    isGap = true;
                }
                newTrackingId = newTrackingId + letter;
            } else { // If the current char is neither a letter nor a digit
                // Check if previous char is a letter
                if (Character.isLetter(previousLetter) && !isGap) {
                    newTrackingId = newTrackingId + letter;
                } else {
                    newTrackingId = newTrackingId + letter;
                }
            }

            // Characters are counted only after the first gap, so the leading letters are never
            // split.
            if (isGap) counter++;
            previousLetter = letter;
        }
        return newTrackingId;
    }
}
