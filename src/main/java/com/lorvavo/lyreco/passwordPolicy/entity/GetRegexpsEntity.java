/*
 * Holds a password policy read from a response (patterns, length bounds, forbidden values and
 * other rules) and offers static checks of a typed password against it. Each check keeps no state,
 * reads the policy only through its getters and turns the Editable into a String first. The Pair
 * checks stop at the first failing rule and return FALSE with that rule's label, or TRUE with a
 * null label when every rule passes, so an empty list always passes.
 */
package com.lorvavo.lyreco.passwordPolicy.entity;

import android.text.Editable;
import android.util.Pair;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetRegexpsEntity implements Serializable{

    private List<RegexpsEntity> regexps;

    private Map<String,Object> minlength;

    private Map<String,Object> maxlength;

    private List<PasswordPolicyNotEqualEntity> notequal;


    private String[] otherRules;

    public List<RegexpsEntity> getRegexps() {
        return regexps;
    }

    public void setRegexps(List<RegexpsEntity> regexps) {
        this.regexps = regexps;
    }

    public Map<String, Object> getMinlength() {
        return minlength;
    }

    public void setMinlength(Map<String, Object> minlength) {
        this.minlength = minlength;
    }

    public Map<String, Object> getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(Map<String, Object> maxlength) {
        this.maxlength = maxlength;
    }

    public List<PasswordPolicyNotEqualEntity> getNotequal() {
        return notequal;
    }

    public void setNotequal(List<PasswordPolicyNotEqualEntity> notequal) {
        this.notequal = notequal;
    }

    public String[] getOtherRules() {
        return otherRules;
    }

    public void setOtherRules(String[] otherRules) {
        this.otherRules = otherRules;
    }

    public static boolean checkMinLengthTrue(Editable newPasswordEditText,GetRegexpsEntity getRegexpsEntity){
        // The "value" entry must hold a Double or the cast throws, and a missing map or key throws
        // NullPointerException on unboxing. The bound is truncated to int and inclusive: with 8.0,
        // a password of length 7 fails and one of length 8 passes.
        double minLength=(double)getRegexpsEntity.getMinlength().get("value");
        return newPasswordEditText.toString().length()>=(int)minLength;
    }

    public static boolean checkMaxLengthTrue(Editable newPasswordEditText,GetRegexpsEntity getRegexpsEntity){
        double maxLength=(double)getRegexpsEntity.getMaxlength().get("value");
        // Same cast and truncation as the minimum, inclusive at the top: with 20.0, 20 characters
        // pass and 21 fail.
        return newPasswordEditText.toString().length()<=(int)maxLength;
    }

    public static Pair<Boolean, String> checkNotEqualTrue(Editable newPasswordEditText, GetRegexpsEntity getRegexpsEntity){
        String mPassword=newPasswordEditText.toString();
        for(PasswordPolicyNotEqualEntity notEqualEntity:getRegexpsEntity.getNotequal()){
            String comparedPassword=mPassword;
            String mNotEqual=notEqualEntity.getValue();
            // When a rule is not case sensitive both sides are upper-cased, so "Secret" matches a
            // forbidden "SECRET". The copies are reset for each rule, so one rule's case handling
            // never leaks into the next.
            if(!notEqualEntity.isCaseSensitive()){
                comparedPassword=comparedPassword.toUpperCase();
                mNotEqual=mNotEqual.toUpperCase();
            }
            if(comparedPassword.equals(mNotEqual)){
                return Pair.create(Boolean.FALSE,notEqualEntity.getLabel());
            }
        }
        return Pair.create(Boolean.TRUE,null);
    }


    public static Pair<Boolean, String> checkRegexps(Editable newPasswordEditText,GetRegexpsEntity getRegexpsEntity){
        for (RegexpsEntity regexp:getRegexpsEntity.getRegexps()){
            // The pattern is compiled again on every call. find() looks for a match anywhere in
            // the text, so [0-9] passes "abc1" unless the pattern is anchored.
            Pattern pattern = Pattern.compile(regexp.getValue());
            Matcher matcher = pattern.matcher(newPasswordEditText.toString());
            boolean matcherBoolean=matcher.find();
            // isCheckTrue true means the pattern must be found and false means it must not; either
            // mismatch returns that rule's label.
            if(!matcherBoolean&&regexp.isCheckTrue()){
                return Pair.create(Boolean.FALSE,regexp.getLabel());
            }
            if(matcherBoolean&&!regexp.isCheckTrue()){
                return Pair.create(Boolean.FALSE,regexp.getLabel());
            }
        }
        return Pair.create(Boolean.TRUE,null);
    }
}
