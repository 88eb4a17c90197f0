package com.galvivo.net;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers for requests: the call on the io thread, the answer on the main thread.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RxTransformer {

    public static final ObservableTransformer DEFAULT = upstream -> upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    /**
     * Like DEFAULT, and unwraps a BaseResult: its data when the code is 200, else an error with
     * the server's message.
     */
    public static ObservableTransformer handleResult() {
        return upstream -> upstream.map(o -> {
            BaseResult result = (BaseResult) o;
            if (result.getCode() != 200) {
                throw new IllegalStateException(result.getMessage());
            }
            if (result.getData() == null) {
                throw new IllegalStateException("no data");
            }
            return result.getData();
        }).compose(DEFAULT);
    }
}
