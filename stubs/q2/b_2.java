package q2;

/** Stand-in for the ad SDK (obfuscated name kept):  InitializationStatus. */
public interface b_2 {
}
