/*
 * Serializes and parses a protobuf-nano message holding four int32 counters on field numbers 1 to
 * 4. computeSerializedSize and writeTo both skip any counter equal to zero, so zero counters take
 * no bytes on the wire and read back as the default 0. mergeFrom reads tags until the input ends,
 * assigning each known counter and skipping unknown fields.
 */
package app.fingerprint;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CountersMessage extends MessageNano {

  public int firstCount = 0;
  public int secondCount = 0;
  public int thirdCount = 0;
  public int fourthCount = 0;

  {
    // A cachedSize of -1 marks the serialized size as not yet computed, so MessageNano computes it
    // on first request.
    cachedSize = -1;
  }

  @Override
  public int computeSerializedSize() {
    int size = 0;
    if(0 != firstCount)
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.firstCount);
    if(0 != secondCount)
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.secondCount);
    if(0 != thirdCount)
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.thirdCount);
    if(0 != fourthCount)
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.fourthCount);
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano out) throws IOException {
    if(0 != firstCount)
      out.writeInt32(1, this.firstCount);
    if(0 != secondCount)
      out.writeInt32(2, this.secondCount);
    if(0 != thirdCount)
      out.writeInt32(3, this.thirdCount);
    if(0 != fourthCount)
      out.writeInt32(4, this.fourthCount);
  }

  @Override
  public CountersMessage mergeFrom(CodedInputByteBufferNano in) throws IOException {
    while(true) {
      int tag = in.readTag();
      // Each tag is the field number shifted left by 3, ORed with varint wire type 0, so field 1
      // gives 8, field 2 gives 16, field 3 gives 24 and field 4 gives 32; tag 0 means the input is
      // exhausted.
      if(tag == 8)
        firstCount = in.readInt32();
      else if(tag == 16)
        secondCount = in.readInt32();
      else if(tag == 24)
        thirdCount = in.readInt32();
      else if(tag == 32)
        fourthCount = in.readInt32();
      else if(tag == 0 || !WireFormatNano.parseUnknownField(in, tag))
        return this;
    }
  }
}
