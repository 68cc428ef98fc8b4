/*
 * Reads chars directly as a CharSequence, so chars must be set before use; subSequence copies
 * start to end-1 into a new String.
 */
package app.fingerprint;

public  class CharArraySequence implements CharSequence {
    public char[] chars;

    @Override
    public char charAt(int index) {
        return this.chars[index];
    }

    @Override
    public int length() {
        return this.chars.length;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return new String(this.chars, start, end - start);
    }
}
