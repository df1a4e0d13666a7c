/*
 * Builds and checks invite codes made of a verify char, a one-letter app tag, and then the user id
 * written in base 26 with 'a' to 'z', least significant letter first. getInviteIdForUser assembles
 * such a code. isUserInviteCode checks one by decoding the id, reading the app letter and
 * recomputing the verify char, which is '1' plus the id modulo 7. No state is kept between calls,
 * so the methods can be called in any order.
 */
package com.ixrotor.common.user;

public class PromocodeGenerator {

    private static final String TAG = "ixrotor.InviteHelper";

    public static enum IxrotorAppEnum {
        INVALID, TS, VMWA
    }

    private static final char GENERAL_PROMO_CODE_CHAR = '0';

    private static final int INDEX_VERIFY = 0;
    private static final int INDEX_APP = 1;
    private static final int INDEX_USER = 2;

    /**
     * CODING_MOD is the radix of the letter encoding, and VERIFY_MOD sets how many distinct verify
     * chars exist.
     */
    private static final long CODING_MOD = 26;
    private static final long VERIFY_MOD = 7;
    private static final double NUM_DIGITS = 10;
    private static final double NUM_LETTERS = 26;

    private static final int VERIFY_BASE_CHAR = '1';

    /**
     * <pre>
     * Apps Api Invite-Code Format:
     * <p>
     * p[0] = verify-char
     * p[1] = app-char
     * p[2...] = user-string
     * <p>
     * </pre>
     */
    public static boolean isUserInviteCode(String code, IxrotorAppEnum thisApp) {
        long ixrotorId = getIxrotorIdFromInviteCode(code);
        IxrotorAppEnum app = getIxrotorAppFromInviteCode(code);

        boolean correctApp;
        // When thisApp is INVALID, any recognised app letter is accepted; otherwise the letter
        // must name exactly thisApp.
        if (thisApp == IxrotorAppEnum.INVALID) {
            correctApp = app != IxrotorAppEnum.INVALID;
        } else {
            correctApp = app == thisApp;
        }

        // A code passes only if it decodes to a positive id, has an accepted app letter, and its
        // first char equals the verify char recomputed from that id.
        if (ixrotorId > 0) {
            if (correctApp) {
                if (verifyModeFromInviteCode(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Obtain IxrotorId from given Invite Code.
     * 
     * @param inviteCode - Invite Code received from User.
     * 
     * @return ixrotorId if found, -1 otherwise.
     */
    public static long getIxrotorIdFromInviteCode(String inviteCode) {
        long ixrotorId = -1;
        if (inviteCode != null) {
            // Codes shorter than two chars, or whose first char is not a digit, yield -1.
            if (inviteCode.length() >= 2) {
                boolean firstIsDigit = Character
                        .isDigit(inviteCode.charAt(INDEX_VERIFY));
                if (firstIsDigit) {
                    // Drops the verify and app chars before decoding, so for "7tbb" only "bb" is
                    // decoded, giving 27.
                    inviteCode = inviteCode.substring(INDEX_USER + 0,
                            inviteCode.length());
                    try {
                        ixrotorId = transformIxrotorIdFromString(inviteCode);
                    } catch (NumberFormatException e) {
                        ixrotorId = -1;
                    }
                }
            }
        }
        return ixrotorId;
    }

    public static boolean verifyModeFromInviteCode(String inviteCode) {
        if (inviteCode != null) {
            if (inviteCode.length() >= 2) {
                char vChar = inviteCode.charAt(INDEX_VERIFY);
                // The id is decoded again here, so this check does not depend on an earlier call
                // to getIxrotorIdFromInviteCode.
                long ixrotorId = getIxrotorIdFromInviteCode(inviteCode);
                if (vChar == createVerifyChar(ixrotorId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For id 27, 27 % 7 = 6, so the char is '1' + 6 = '7'.
     */
    private static char createVerifyChar(long ixrotorId) {
        return (char) (VERIFY_BASE_CHAR + (ixrotorId % VERIFY_MOD));
    }

    /**
     * Obtain Ixrotor-App from given Invite Code.
     * 
     * @param inviteCode - Invite Code received from App.
     * 
     * @return ixrotorAppEnum if found or IxrotorAppEnum.INVALID.
     */
    public static IxrotorAppEnum getIxrotorAppFromInviteCode(String inviteCode) {
        if (inviteCode != null) {
            if (inviteCode.length() >= 2) {
                // Only the second char is read, and the match ignores case, so "T" and "t" both
                // give TS.
                String appString = inviteCode.substring(INDEX_APP,
                        INDEX_APP + 1);
                if (appString
                        .equalsIgnoreCase(get1LetterAppInviteString(IxrotorAppEnum.TS))) {
                    return IxrotorAppEnum.TS;
                } else if (appString
                        .equalsIgnoreCase(get1LetterAppInviteString(IxrotorAppEnum.VMWA))) {
                    return IxrotorAppEnum.VMWA;
                } else {
                    return IxrotorAppEnum.INVALID;
                }
            }
        }
        return IxrotorAppEnum.INVALID;
    }

    public static String getInviteIdForUser(long ixrotorId, IxrotorAppEnum app) {
        String ret;
        // Zero and negative ids produce null instead of a code.
        if (ixrotorId <= 0) {
            ret = null;
        } else {
            // For id 27 and TS the letters are "bb", the app prefix "t" comes next, and the verify
            // char '7' goes in front, giving "7tbb".
            String code = transformIdToString(ixrotorId);
            char verify = createVerifyChar(ixrotorId);
            ret = get1LetterAppInviteString(app) + code;
            ret = verify + ret;
        }
        return ret;
    }

    /**
     * Returns null for INVALID, because the switch has cases only for TS and VMWA.
     */
    public static String get1LetterAppInviteString(IxrotorAppEnum app) {
        String s = null;
        switch (app) {
        case TS:
            s = "t";
            break;
        case VMWA:
            s = "v";
            break;
        }
        return s;
    }

    /**
     * Repeated modulo and division by 26 emit the least significant letter first. 27 gives 1 then
     * 1, so "bb", and 26 gives 0 then 1, so "ab".
     */
    private static String transformIdToString(long ixrotorId) {
        long cId = ixrotorId;
        StringBuilder sb = new StringBuilder();
        while (cId > 0) {
            int a = 'a';
            int digit = (int) (cId % CODING_MOD);
            cId /= CODING_MOD;
            char letter = (char) (a + digit);
            sb.append(letter);
        }
        return sb.toString();
    }

    /**
     * Reverses transformIdToString: each letter minus 'a' is weighted by 26 raised to its
     * position, so "ab" gives 0 + 1 * 26 = 26.
     */
    private static long transformIxrotorIdFromString(String inviteCodeForUser) {
        long cId = 0;
        int a = 'a';
        long factor = 1;
        for (int i = 0; i < inviteCodeForUser.length(); ++i) {
            char letter = inviteCodeForUser.charAt(i);
            long digit = (letter - a);
            cId += (factor * digit);
            factor *= CODING_MOD;
        }
        return cId;
    }
}
