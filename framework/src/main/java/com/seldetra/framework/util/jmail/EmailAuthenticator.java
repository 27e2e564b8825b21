/*
 * Hands JavaMail a fixed user name and password whenever a session asks for credentials;
 * Email.send installs it only when authentication is on.
 */
package com.seldetra.framework.util.jmail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class EmailAuthenticator extends Authenticator {

    private String userAuth;
    private String pwdAuth;

    public EmailAuthenticator(String userAuth,String pwdAuth) {
        super();
        this.userAuth = userAuth;
        this.pwdAuth = pwdAuth;
    }

    /**
     * Returns the same stored pair on every request, whatever host or protocol is asking.
     */
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(this.userAuth,this.pwdAuth);
    }
}
