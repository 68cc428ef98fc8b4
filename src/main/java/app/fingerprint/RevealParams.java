package app.fingerprint;

/** Reveal settings handed to a {@link NoElevationRevealOutlineProvider}. */
public class RevealParams {
}
