/*
 * Inflater that supplies HeaderDictionary.BYTES as the preset dictionary when inflation stops and
 * asks for one, then retries once; any other result is returned unchanged.
 */
package net.jalvovia;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class DictionaryInflater extends Inflater {
    @Override
    public final int inflate(byte[] buffer, int offset, int length) throws DataFormatException {
        int count = super.inflate(buffer, offset, length);
        if (count != 0 || !needsDictionary()) {
            return count;
        }
        setDictionary(HeaderDictionary.BYTES);
        return super.inflate(buffer, offset, length);
    }
}
