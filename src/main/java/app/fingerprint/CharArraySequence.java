package app.fingerprint;

public  class CharArraySequence implements CharSequence {
    /**
     * Must be set before any call; a null array throws NullPointerException.
     */
    public char[] chars;

    @Override
    public char charAt(int i) {
        return this.chars[i];
    }

    @Override
    public int length() {
        return this.chars.length;
    }

    @Override
    public CharSequence subSequence(int i, int i2) {
        // The end index is exclusive and the range is copied. For example, chars "abcde" with (1,
        // 3) gives "bc".
        return new String(this.chars, i, i2 - i);
    }
}
