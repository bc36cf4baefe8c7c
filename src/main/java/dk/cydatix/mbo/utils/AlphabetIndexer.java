package dk.cydatix.mbo.utils;

import android.database.Cursor;

/**
 * The sections of a list sorted by one column: the alphabet holds the first letters of that column
 * in the order the cursor gives them (see Utils.createAlphabet). Letters compare by their place in
 * that alphabet, so Danish letters like Æ, Ø and Å find their rows whatever the locale.
 */
public class AlphabetIndexer extends android.widget.AlphabetIndexer {

    public AlphabetIndexer(Cursor cursor, int sortedColumnIndex, CharSequence alphabet) {
        super(cursor, sortedColumnIndex, alphabet);
    }

    @Override
    protected int compare(String word, String letter) {
        final String first = word.isEmpty() ? "" : word.substring(0, 1).toUpperCase(Utils.DANISH_LOCALE);
        final String alphabet = mAlphabet.toString();
        return alphabet.indexOf(first) - alphabet.indexOf(letter);
    }
}
