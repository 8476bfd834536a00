// Stand-in for Minecraft's packet buffer, backed by Netty's ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_9129 {
    private final ByteBuf buf;

    public class_9129(ByteBuf buf) {
        this.buf = buf;
    }

    public class_9129 method_52964(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }
}
