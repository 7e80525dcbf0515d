package comparison;

import com.zallalio.utils.connection.beans.Profile;

/**
 * Orders profiles by user name, ignoring case. A null profile or name sorts first.
 */
public final class ProfileComparator {

    private ProfileComparator() {
    }

    public static int compare(Profile p1, Profile p2) {
        if (p1 == p2) {
            return 0;
        } else if (p1 == null) {
            return -1;
        } else if (p2 == null) {
            return 1;
        }
        String name1 = p1.getUsername();
        String name2 = p2.getUsername();
        if (name1 == null || name2 == null) {
            return name1 == null ? (name2 == null ? 0 : -1) : 1;
        }
        return name1.compareToIgnoreCase(name2);
    }
}
