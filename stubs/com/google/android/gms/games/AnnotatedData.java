// Stand-in for Play Games' AnnotatedData (play-services-games is not served here): holds a
// loaded value.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
