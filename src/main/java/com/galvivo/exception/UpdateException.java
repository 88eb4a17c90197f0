/*
 * Each Error carries a fixed user-facing message; the constructor hands it to BaseException and
 * keeps the Error so callers can branch on the kind.
 */
package com.galvivo.exception;

/**
 * A failed app update.
 */
public class UpdateException extends BaseException {

    public enum Error {
        Download_error("下载更新失败"),
        Md5_error("安装包校验失败");

        private final String message;

        Error(String message) {
            this.message = message;
        }
    }

    public final Error error;

    public UpdateException(Error error) {
        super(error.message);
        this.error = error;
    }
}
