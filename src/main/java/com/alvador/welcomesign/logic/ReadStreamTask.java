/*
 * Wraps one read of a shared stream as a no-argument function so a copy loop can call it again and
 * again. Each invoke fills the shared buffer, stores the byte count in the shared IntRef and
 * returns it. The stream, count and buffer live in references owned by SignImageLoader.saveImage,
 * which reads count.element after each call to know how many bytes to write.
 */
package com.alvador.welcomesign.logic;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.io.InputStream;

final class ReadStreamTask extends Lambda implements Function0 {
    final Ref.IntRef count;
    final Ref.ObjectRef input;
    final byte[] buffer;

    ReadStreamTask(Ref.IntRef count, Ref.ObjectRef input, byte[] buffer) {
        super(0);
        this.count = count;
        this.input = input;
        this.buffer = buffer;
    }

    public final int readChunk() {
        try {
            Ref.IntRef readCount = this.count;
            InputStream inputStream = (InputStream) this.input.element;
            if (inputStream != null) {
                // The count is -1 at end of stream, which is the caller's stop signal. It is
                // stored in the IntRef as well as returned, so the caller can read it without the
                // return value.
                readCount.element = inputStream.read(this.buffer);
                return this.count.element;
            }
            // A stream that was never opened gives a NullPointerException instead of a count.
            Intrinsics.throwNpe();
            throw null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override // Function0
    public Object invoke() {
        return readChunk();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // An IOException from read escapes invoke() with its original type.
        throw (T) thrown;
    }
}
