package net.jalvovia;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class DictionaryInflater extends Inflater {
    @Override
    public final int inflate(byte[] bArr, int i, int i2) throws DataFormatException {
        int inflate = super.inflate(bArr, i, i2);
        // Zero output plus a dictionary request means the stream uses the preset header
        // dictionary; inflate once more after setting it.
        if (inflate != 0 || !needsDictionary()) {
            return inflate;
        }
        setDictionary(HeaderDictionary.BYTES);
        return super.inflate(bArr, i, i2);
    }
}
