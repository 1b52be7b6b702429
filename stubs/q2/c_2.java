package q2;

/** Stand-in for the ad SDK (obfuscated name kept):  OnInitializationCompleteListener. */
public interface c_2 {
    void a(b_2 status);
}
