package com.galvivo.adapter.core;

/**
 * A view that shows one item of type T.
 */
public interface ICardItemView<T> {
    void bindData(T data);
}
