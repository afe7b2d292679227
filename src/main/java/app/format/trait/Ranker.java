package app.format.trait;

import app.format.value.Detail;
import app.format.value.Profile;

/**
 * Detail level and profile of an inventory. Parsed from and appended to the command line.
 */
public final class Ranker {

    private Ranker() {
    }

    /** Gives the command's Ranker parameters their unset values. */
    public static void attach(Abridged target) {
        target.setDetail(Detail.DEFAULT);
        target.setProfile(Profile.DEFAULT);
    }

    /** Takes a parameter token (without its "-") when it is one of Ranker's; false otherwise. */
    public static boolean tryApply(Abridged target, String token) {
        if (token.startsWith("rd")) {
            target.setDetail(Detail.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("rp")) {
            target.setProfile(Profile.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the parameters that are set, each as "-" prefix and value. */
    public static void appendTo(Abridged target, StringBuilder sb) {
        if (target.getDetail() != null && !target.getDetail().getCode().isEmpty()) {
            sb.append("-rd").append(target.getDetail().getCode());
        }
        if (target.getProfile() != null && !target.getProfile().getCode().isEmpty()) {
            sb.append("-rp").append(target.getProfile().getCode());
        }
    }
}
