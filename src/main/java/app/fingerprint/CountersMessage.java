package app.fingerprint;

public final class CountersMessage extends ProtoMessage {

  public int firstCount = 0;
  public int secondCount = 0;
  public int thirdCount = 0;
  public int fourthCount = 0;

  {
    // -1 means the size has not been computed yet.
    cachedSize = -1;
  }

  @Override
  public int computeSerializedSize() {
    // Fields equal to zero are skipped. writeTo must skip exactly the same fields so the computed
    // size matches the bytes written.
    int size = 0;
    if(0 != firstCount)
      size += ProtoWriter.computeInt32Size(1, this.firstCount);
    if(0 != secondCount)
      size += ProtoWriter.computeInt32Size(2, this.secondCount);
    if(0 != thirdCount)
      size += ProtoWriter.computeInt32Size(3, this.thirdCount);
    if(0 != fourthCount)
      size += ProtoWriter.computeInt32Size(4, this.fourthCount);
    return size;
  }

  @Override
  public void writeTo(ProtoWriter out) throws ProtoIoException {
    if(0 != firstCount)
      out.writeInt32(1, this.firstCount);
    if(0 != secondCount)
      out.writeInt32(2, this.secondCount);
    if(0 != thirdCount)
      out.writeInt32(3, this.thirdCount);
    if(0 != fourthCount)
      out.writeInt32(4, this.fourthCount);
  }
}
