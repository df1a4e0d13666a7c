/*
 * Turns a purchased, promotional or default billing package into settings on the stored
 * VMPermission: its permission type, time frame in days, two quotas and premium flag.
 * BillingPackageType names the packages and converts them to and from their numeric ids and names,
 * and those names also serve as product SKUs. buyBillingPackage first asks
 * getTimeLeftUntilPackageEnds how many premium days remain, so most paid and promo packages extend
 * the current period instead of replacing it. Month-based packages get their length from
 * getNumberOfDaysInNextMonths, which counts real calendar days from today.
 */
package com.ixrotor.vmwidget.changed;

import android.content.Context;

import com.ixrotor.common.user.PromoCodeType;
import com.ixrotor.util.sys.Log;
import com.ixrotor.vmwidget.back.AnalyticsManager;
import com.ixrotor.vmwidget.permission.PermissionType;
import com.ixrotor.vmwidget.permission.VMPermission;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PermissionFactory {
    /**
     * Written into the permission's premium flag by the paid, offer and promo packages.
     */
    private static final boolean PREMIUM = true;
    private static final int DEFAULT_TIME_FRAME = 7;
    /**
     * Second quota for the non-premium packages, which get zero of it.
     */
    private static final int DEFAULT_QUATA2 = 0;
    private static final int ONE_YEAR = 365;
    private static final int ONE_WEEK = 7;
    private static final int THREE_ITEMS = 3;
    private static final int TRIAL_PERIOD_TIME_FRAME = 7;
    /**
     * A time frame of -1 marks a package with no end date.
     */
    private static final int UNLIMITED_TIME_FRAME = -1;
    /**
     * Evaluated in int arithmetic; 86,400,000 fits well inside an int before widening to long.
     */
    private static final long MILLISECONDS_PER_DAY = 1000 * 60 * 60 * 24;
    private static final String TAG = "vmwa.PermissionFactory";
    private static final int PROMO_REGULAR_PERIOD = 3;
    private static final int PROMO_INVITER_BONUS_PERIOD = 31;
    /**
     * A quota of -1 means the quota does not apply.
     */
    private static final int NO_LIMIT = -1;

    private static final boolean NOT_PREMIUM = false;
    /**
     * Copied once when the class is initialized, so later changes to VMWidgetParams.defaultQuota
     * are not seen here.
     */
    private static int defaultQuota = VMWidgetParams.defaultQuota;

    public enum BillingPackageType {
        trial_period(0), default_user(1), unlimited_lifetime(2), unlimited_6months(3), unlimited_1year(
                4), unlimited_1month(5), unlimited_offer_days(6), quota_total3weekly_items(
                7), promo_regular(8), promo_inviter_bonus(9);
        /**
         * Stable numeric code for the package; the ids 0 to 9 follow declaration order.
         */
        private final int id;

        BillingPackageType(int id) {
            this.id = id;
        }

        public int getValue() {
            return id;
        }

        /**
         * Any code outside 0 to 9 falls back to default_user rather than failing.
         */
        public static BillingPackageType fromInt(int code) {
            BillingPackageType result = default_user;
            switch (code) {
                case 0:
                    result = trial_period;
                    break;
                case 1:
                    result = default_user;
                    break;
                case 2:
                    result = unlimited_lifetime;
                    break;
                case 3:
                    result = unlimited_6months;
                    break;
                case 4:
                    result = unlimited_1year;
                    break;
                case 5:
                    result = unlimited_1month;
                    break;
                case 6:
                    result = unlimited_offer_days;
                    break;
                case 7:
                    result = quota_total3weekly_items;
                    break;
                case 8:
                    result = promo_regular;
                    break;
                case 9:
                    result = promo_inviter_bonus;
                    break;
                default:
                    result = default_user;
                    break;
            }
            return result;
        }

        /**
         * Matches enum names ignoring case, so "PROMO_REGULAR" gives promo_regular; an unknown
         * name returns null, and a null value throws NullPointerException on the first
         * equalsIgnoreCase call.
         */
        public static BillingPackageType fromString(String value) {
            BillingPackageType result = null;
            if (value.equalsIgnoreCase(BillingPackageType.default_user
                    .toString()))
                result = default_user;
            else if (value.equalsIgnoreCase(BillingPackageType.trial_period
                    .toString()))
                result = trial_period;
            else if (value
                    .equalsIgnoreCase(BillingPackageType.unlimited_lifetime
                            .toString()))
                result = unlimited_lifetime;
            else if (value
                    .equalsIgnoreCase(BillingPackageType.unlimited_6months
                            .toString()))
                result = unlimited_6months;
            else if (value
                    .equalsIgnoreCase(BillingPackageType.unlimited_1year
                            .toString()))
                result = unlimited_1year;
            else if (value
                    .equalsIgnoreCase(BillingPackageType.unlimited_1month
                            .toString()))
                result = unlimited_1month;
            else if (value
                    .equalsIgnoreCase(BillingPackageType.unlimited_offer_days
                            .toString()))
                result = unlimited_offer_days;
            else if (value
                    .equalsIgnoreCase(BillingPackageType.quota_total3weekly_items
                            .toString()))
                result = quota_total3weekly_items;
            else if (value.equalsIgnoreCase(BillingPackageType.promo_regular
                    .toString()))
                result = promo_regular;
            else if (value
                    .equalsIgnoreCase(BillingPackageType.promo_inviter_bonus
                            .toString()))
                result = promo_inviter_bonus;
            return result;
        }
    }

    /**
     * The enum's default toString gives its declared name, so this SKU is "unlimited_1month" and
     * the three below follow the same pattern.
     */
    public static final String RELEASED_PACKAGE1_SKU = BillingPackageType.unlimited_1month
            .toString();
    public static final String RELEASED_PACKAGE2_SKU = BillingPackageType.unlimited_6months
            .toString();
    public static final String RELEASED_PACKAGE3_SKU = BillingPackageType.unlimited_1year
            .toString();
    public static final String RELEASED_PACKAGE4_SKU = BillingPackageType.unlimited_lifetime
            .toString();

    /**
     * Records the purchase in analytics, then rewrites the permission returned by VMPermission.get
     * and returns that same object. numOfpremiumDaysForOffer is used only by unlimited_offer_days.
     */
    public static VMPermission buyBillingPackage(Context context,
                                                 BillingPackageType purchasedType, int numOfpremiumDaysForOffer) {
        AnalyticsManager.get().onMonetizationBillingPackageBought(context, purchasedType);
        Log.d(TAG, "buying package: " + purchasedType);
        VMPermission permission = VMPermission.get(context);
        Log.d(TAG, "old perms:" + permission.toString());
        int daysLeft = 0;
        boolean isPremiumNow = permission.isPremium();
        // Remaining days are counted only for a current premium user, so a premium user with 10
        // days left who buys unlimited_1year gets a time frame of 375. For a non-premium user,
        // daysLeft stays 0.
        if (isPremiumNow)
            daysLeft = getTimeLeftUntilPackageEnds(permission);
        switch (purchasedType) {
            case unlimited_lifetime: {
                permission
                        .setPermissionType(PermissionType.UnlimitedLifetime);
                // The lifetime package ignores daysLeft because its time frame has no end.
                permission.setTimeFrame(UNLIMITED_TIME_FRAME);
                permission.setQuota1(NO_LIMIT);
                permission.setQuota2(NO_LIMIT);
                permission.setPremium(PREMIUM);
                permission.setLastUpdate(new Date());
                break;
            }
            case unlimited_1year: {
                permission
                        .setPermissionType(PermissionType.UnlimitedPerPeriod);
                Log.d(TAG, "adding: " + ONE_YEAR + "to: " + daysLeft);
                permission.setTimeFrame(ONE_YEAR + daysLeft);
                permission.setQuota1(NO_LIMIT);
                permission.setQuota2(NO_LIMIT);
                permission.setPremium(PREMIUM);
                permission.setLastUpdate(new Date());
                break;
            }
            case unlimited_6months: {
                permission
                        .setPermissionType(PermissionType.UnlimitedPerPeriod);
                int numberOfMonths = 6;
                // Six calendar months from today are counted in days; with a non-leap February,
                // Jan 31 to Jul 31 gives 181.
                permission.setTimeFrame(getNumberOfDaysInNextMonths(numberOfMonths) + daysLeft);
                permission.setQuota1(NO_LIMIT);
                permission.setQuota2(NO_LIMIT);
                permission.setPremium(PREMIUM);
                permission.setLastUpdate(new Date());
                break;
            }
            case unlimited_1month: {
                permission
                        .setPermissionType(PermissionType.UnlimitedPerPeriod);
                int numberOfMonths = 1;
                permission.setTimeFrame(getNumberOfDaysInNextMonths(numberOfMonths) + daysLeft);
                permission.setQuota1(NO_LIMIT);
                permission.setQuota2(NO_LIMIT);
                permission.setPremium(PREMIUM);
                permission.setLastUpdate(new Date());
                break;
            }
            case unlimited_offer_days: {
                AnalyticsManager.get().onMonetizationFreePremiumDays(numOfpremiumDaysForOffer);
                // An existing premium user keeps their current permission type; only the time
                // frame grows, from daysLeft plus the offered days.
                if (!isPremiumNow) {
                    permission
                            .setPermissionType(PermissionType.UnlimitedPerPeriod);
                }
                permission.setTimeFrame(daysLeft + numOfpremiumDaysForOffer);
                permission.setQuota1(NO_LIMIT);
                permission.setQuota2(NO_LIMIT);
                permission.setPremium(PREMIUM);
                permission.setLastUpdate(new Date());
                break;
            }

            // Resets to the free plan: 7-day frame, the default first quota, no premium, and any
            // remaining premium days are dropped.
            case default_user: {
                permission.setPermissionType(PermissionType.Default);
                permission.setTimeFrame(DEFAULT_TIME_FRAME);
                permission.setQuota1(defaultQuota);
                permission.setQuota2(DEFAULT_QUATA2);
                permission.setPremium(NOT_PREMIUM);
                permission.setLastUpdate(new Date());
                break;
            }
            case trial_period: {
                permission
                        .setPermissionType(PermissionType.UnlimitedPerPeriod);
                // The trial lasts a week plus any premium days still left, but it keeps the
                // default quotas and is not marked premium.
                permission.setTimeFrame(ONE_WEEK
                        + daysLeft);
                permission.setQuota1(defaultQuota);
                permission.setQuota2(DEFAULT_QUATA2);
                permission.setPremium(NOT_PREMIUM);
                permission.setLastUpdate(new Date());
                break;
            }
            // A weekly frame with a total of three items in the first quota; remaining days are
            // not carried over.
            case quota_total3weekly_items: {
                permission.setPermissionType(PermissionType.QuotaTotal);
                permission.setTimeFrame(ONE_WEEK);
                permission.setQuota1(THREE_ITEMS);
                permission.setQuota2(DEFAULT_QUATA2);
                permission.setPremium(NOT_PREMIUM);
                permission.setLastUpdate(new Date());
                break;
            }
            case promo_regular: {
                permission
                        .setPermissionType(PermissionType.UnlimitedPerPeriod);
                permission.setTimeFrame(PROMO_REGULAR_PERIOD + daysLeft);
                permission.setQuota1(NO_LIMIT);
                permission.setQuota2(NO_LIMIT);
                permission.setPremium(PREMIUM);
                permission.setLastUpdate(new Date());
                break;
            }
            case promo_inviter_bonus: {
                permission
                        .setPermissionType(PermissionType.UnlimitedPerPeriod);
                permission.setTimeFrame(PROMO_INVITER_BONUS_PERIOD + daysLeft);
                permission.setQuota1(NO_LIMIT);
                permission.setQuota2(NO_LIMIT);
                permission.setPremium(PREMIUM);
                permission.setLastUpdate(new Date());
                break;
            }
        }
        return permission;
    }

    /**
     * Resets to the Default permission with default quotas and frame, but the premium flag is ORed
     * with activateAdFree, so this can set premium and never clears it.
     */
    private static VMPermission buyAdFreeOrDefault(Context context, boolean activateAdFree) {
        boolean isPremium = activateAdFree;
        VMPermission permission = VMPermission.get(context);
        Log.d(TAG, "old perms:" + permission.toString());
        permission.setPermissionType(PermissionType.Default);
        permission.setTimeFrame(DEFAULT_TIME_FRAME);
        permission.setQuota1(defaultQuota);
        permission.setQuota2(DEFAULT_QUATA2);
        permission.setPremium(permission.isPremium() || isPremium);
        permission.setLastUpdate(new Date());
        return permission;
    }

    /**
     * Calendar.add clamps to the last valid day, so from Jan 31 one month ends on Feb 28 in a
     * non-leap year and gives 28. Adding half a day before the integer division rounds to the
     * nearest day, so a daylight-saving hour that makes the gap 23 or 25 hours still counts as one
     * day.
     */
    private static int getNumberOfDaysInNextMonths(int months) {
        int numberOfDays = 0;
        Calendar todayDate = Calendar.getInstance();
        Calendar expDate = Calendar.getInstance();
        expDate.add(Calendar.MONTH, months);
        // round to the nearest whole day
        numberOfDays =
                (int) ((expDate.getTimeInMillis()
                        - todayDate.getTimeInMillis() + MILLISECONDS_PER_DAY / 2) / MILLISECONDS_PER_DAY);
        return numberOfDays;
    }

    /**
     * Offers only the lifetime SKU, "unlimited_lifetime", even though four released SKUs are
     * defined.
     */
    public static List<String> getProductList() {
        List<String> productsList = new ArrayList<String>();
        productsList.add(RELEASED_PACKAGE4_SKU);
        return productsList;
    }

    /**
     * The end date is the last update plus the time frame in days; for example, a 7-day frame
     * updated 3 days ago gives 4. Fractions round to the nearest day, so 2.4 gives 2 and 2.5 gives
     * 3. A past end date gives 0, as does a -1 lifetime frame, whose end falls a day before its
     * last update unless that update lies more than a day ahead.
     */
    public static int getTimeLeftUntilPackageEnds(VMPermission permission) {
        int daysLeft = 0;
        Calendar today = Calendar.getInstance();
        Calendar packageEndDate = Calendar.getInstance();
        packageEndDate.setTime(permission.getLastUpdate());
        packageEndDate.add(Calendar.DAY_OF_YEAR, permission.getTimeFrame());
        if (packageEndDate.after(today)) {
            long timeDiffInMilli = packageEndDate.getTimeInMillis()
                    - today.getTimeInMillis();
            daysLeft =
                    (int) ((timeDiffInMilli + MILLISECONDS_PER_DAY / 2) / MILLISECONDS_PER_DAY);
        }
        return daysLeft;
    }

    /**
     * OneYear, SixMonth and OneMonth map to the matching paid packages, and every other promo code
     * type becomes promo_inviter_bonus.
     */
    public static BillingPackageType translatePermiossionCodeToPromo(
            int permissionCode) {
        BillingPackageType promoType = BillingPackageType.promo_inviter_bonus;
        switch (PromoCodeType.fromInt(permissionCode)) {
            case OneYear:
                promoType = BillingPackageType.unlimited_1year;
                break;
            case SixMonth:
                promoType = BillingPackageType.unlimited_6months;
                break;
            case OneMonth:
                promoType = BillingPackageType.unlimited_1month;

        }
        return promoType;
    }


}
