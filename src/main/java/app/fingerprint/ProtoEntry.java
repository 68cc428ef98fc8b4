/*
 * Hand-written protobuf-nano message with four optional string fields numbered 1 to 4. Empty
 * strings count as unset: they add nothing to the computed size and are not written, so an unset
 * field and an empty one look the same on the wire.
 */
package app.fingerprint;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ProtoEntry extends MessageNano
{

    public static volatile ProtoEntry[] cachedArray;
    /**
     * Lazily creates one shared zero-length array with double-checked locking; the volatile field
     * makes the finished array visible to other threads.
     */
    public static ProtoEntry[] emptyArray()
    {
        if(cachedArray == null)
            synchronized(InternalNano.LAZY_INIT_LOCK)
            {
                if(cachedArray == null)
                    cachedArray = new ProtoEntry[0];
            }

        return cachedArray;
    }

    public ProtoEntry()
    {
        name = "";
        value = "";
        kind = "";
        note = "";
        // -1 marks the serialized size as not yet computed.
        cachedSize = -1;
    }

    public String name;
    public String value;
    public String kind;
    public String note;
    @Override
    public int computeSerializedSize()
    {
        int size = 0;
        // Skipping empty strings here must match writeTo exactly, or the precomputed size would
        // not agree with the bytes written.
        if(!name.equals(""))
            size += CodedOutputByteBufferNano.computeStringSize(1, name);
        if(!value.equals(""))
            size += CodedOutputByteBufferNano.computeStringSize(2, value);
        if(!kind.equals(""))
            size += CodedOutputByteBufferNano.computeStringSize(3, kind);
        if(!note.equals(""))
            size += CodedOutputByteBufferNano.computeStringSize(4, note);
        return size;
    }
    @Override
    public void writeTo(CodedOutputByteBufferNano protoOutput) throws IOException
    {
        if(!name.equals(""))
            protoOutput.writeString(1, name);
        if(!value.equals(""))
            protoOutput.writeString(2, value);
        if(!kind.equals(""))
            protoOutput.writeString(3, kind);
        if(!note.equals(""))
            protoOutput.writeString(4, note);
    }
    @Override
    public ProtoEntry mergeFrom(CodedInputByteBufferNano protoInput) throws IOException
    {
        while(true)
        {
            // Each tag is field number times 8 plus wire type 2 (length-delimited), so 10, 18, 26
            // and 34 are fields 1 to 4.
            int tag = protoInput.readTag();
            if(tag == 10)
                name = protoInput.readString();
            else if(tag == 18)
                value = protoInput.readString();
            else if(tag == 26)
                kind = protoInput.readString();
            else if(tag == 34)
                note = protoInput.readString();
            else if(tag == 0 || !WireFormatNano.parseUnknownField(protoInput, tag))
                return this;
        }
    }
}
