/*
 * Carries a failure's success flag, code and message; getMessage returns the msg stored by
 * setMessage rather than a message passed to the Throwable constructor.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

/**
 * Extending Error rather than Exception means a catch (Exception e), like the one in
 * BaseRequestModel, does not catch it.
 */
public class ResponseError extends Error {

    public boolean success;
    public int code;
    public String msg;

    public ResponseError() {
        super();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.msg = message;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
