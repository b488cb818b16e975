package com.alvador.welcomesign.logic;

import d.r.d.f;
import d.r.d.g;
import d.r.d.k;
import d.r.d.l;

import java.io.InputStream;

/**
 * Reads one chunk per call and stores the count in the shared cell that the copy loop reads.
 */
final class ReadStreamTask extends g implements d.r.c.a_2 {
    final k count;
    final l input;
    final byte[] buffer;

    ReadStreamTask(k count, l input, byte[] buffer) {
        super(0);
        this.count = count;
        this.input = input;
        this.buffer = buffer;
    }

    public final int readChunk() {
        try {
            k readCount = this.count;
            InputStream inputStream = (InputStream) this.input.a;
            if (inputStream != null) {
                // Returns -1 at end of stream. Otherwise the nonempty buffer gets at least one
                // byte.
                readCount.a = inputStream.read(this.buffer);
                return this.count.a;
            }
            // With no stream open, this never returns normally.
            f.a();
            throw null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override // d.r.c.a_2
    public Object b() {
        return readChunk();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // An IOException from read escapes b() with its original type.
        throw (T) thrown;
    }
}
