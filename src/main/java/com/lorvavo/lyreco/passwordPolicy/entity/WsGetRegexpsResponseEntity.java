/*
 * Wraps a GetRegexpsEntity policy as the result of the response returned by
 * IChangeMyPassword.getRegexps and passed on by PasswordPolicyService.
 */
package com.lorvavo.lyreco.passwordPolicy.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsGetRegexpsResponseEntity extends AbstractWsResponseEntity {

    private GetRegexpsEntity result;


    public GetRegexpsEntity getResult() {
        return result;
    }

    public void setResult(GetRegexpsEntity result) {
        this.result = result;
    }
}
