/*
 * Maps redirection strings to small integer cases that the calling code can switch on.
 */
package com.lorvavo.lyreco.comon;

public enum RedirectionEnum {
    SHOPPING_BASKET_REDIRECTION("sb/view", 0),
    VALIDATION_PAGE_REDIRECTION("redirect:/validation/", 1),
    PROMOTION_PAGE_REDIRECTION("promotion/landingPage", 2),
    REDIRECTION_HOME("redirect:/redirectWelcome", 3);

    private final String redirectionValue;
    private final int redirectionCase;

    RedirectionEnum(String redirectionValue, int redirectionCase) {
        this.redirectionValue = redirectionValue;
        this.redirectionCase = redirectionCase;
    }

    /**
     * A string containing "redirect:/validation/" returns 1; otherwise an exact match returns its
     * case, so "sb/view" gives 0. Null or no match gives -1.
     */
    public static int getValue(String redirectionValue) {
        if (redirectionValue != null) {
            for (RedirectionEnum e : values()) {
                if (redirectionValue.contains(VALIDATION_PAGE_REDIRECTION.redirectionValue)) {
                    return VALIDATION_PAGE_REDIRECTION.redirectionCase;
                }
                else if (e.redirectionValue.equals(redirectionValue)) {
                    return e.redirectionCase;
                }
            }
        }
        return -1;
    }
}
