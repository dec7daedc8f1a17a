package eu.janmuller.android.simplecropimage;

/**
 * Compile-time constants inlined into callers; recompile users after changing any value.
 */
public final class s {
    public static final int cropimage = 0x7f0b0021;
    public static final int main = 0x7f0b0037;
}
