/*
 * Keeps a fixed-size byte buffer whose leading bytes hold a PageHeader with the data's start and
 * end positions. Callers write after the header. finalizePage then records the buffer position as
 * the end and copies the header back in. Methods that reload the header read those leading bytes
 * into the header's own array before parsing them.
 */
package src.misc;

import java.nio.ByteBuffer;

public class Page {
    public final static int DEFAULT_PAGE_SIZE = 8192;
    public final static int UNINITIALIZED = -1;
    protected long  position = UNINITIALIZED;
    protected int pageSize = DEFAULT_PAGE_SIZE;
    protected PageHeader header;
    protected ByteBuffer buf;

    public PageHeader getHeader() {
        return header;
    }

    public  void construct()
    {
        // Page(int) sets pageSize before calling this. After the header is put, the buffer
        // position equals the header size, which becomes both the start and the end position.
        buf = ByteBuffer.allocate(pageSize);
        header=new  PageHeader();
        buf.put(header.toBytes());
        header.setStartPosition(buf.position());
        header.setEndPosition(buf.position());
        header.update();
        buf.rewind();
        buf.put(header.toBytes());
    }

    public Page() {
        construct();
    }

    public Page(int size)
    {
        this.setPageSize(size);
        construct();
    }

    public long getPosition() {
        return position;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getStartPosition() {
        return header.getStartPosition();
    }

    public  int getEndPosition()
    {
        return header.getEndPosition();
    }

    public ByteBuffer getPageData() {
        return buf;
    }

    public void setPosition(long pos) {
        this.position = pos;
    }

    protected void setPageSize(int size) {
        this.pageSize = size;
    }

    public void setStartPosition(int start) {
        header.setStartPosition(start);
    }

    public void setPageData(byte[] dataBuf) {
        buf.position(header.getStartPosition());
        buf.put(dataBuf);
    }

    public void appendPageData(byte[] dataBuf) {
        buf.put(dataBuf);
    }

    public void appendPageData(ByteBuffer dataBuf) {
        buf.put(dataBuf);
    }
    public  boolean hasRemaining()
    {
        return buf.hasRemaining();
    }
    public  int remaining()
    {
        return buf.remaining();
    }

    public void rewind()
    {
        buf.rewind();
        // toBytes returns the header's backing array, so get fills it with the stored header
        // bytes, and update then parses end and start from them.
        buf.get(header.toBytes());
        header.update();
        buf.position(header.getStartPosition());
    }

    public  void rewindToAfterHeader()
    {
        buf.rewind();
        buf.get(header.toBytes());
    }
    public void rewindToBeginning()
    {
        buf.rewind();
    }
    public  void setPositionInPage(int newPos)
    {
        buf.position(newPos);
    }
    public  int getPositionInPage()
    {
        return buf.position();
    }

    public  void setToBeforeSave()
    {
        buf.rewind();
        buf.get(header.toBytes());

        header.update();
        // Leaves the buffer at the stored end position so further appends follow the existing
        // data; readPage relies on this after loading a page.
        buf.position(header.getEndPosition());
    }
    public int positionBeforeSave()
    {
        int pos=buf.position();
        buf.rewind();
        buf.get(header.toBytes());

        int oldPos=header.getEndPosition();
        buf.position(pos);
        return oldPos ;
    }
    public  void finalizePage()
    {
        int pos=buf.position();
        // Example: a new page with 6 bytes written after the 8-byte header is at position 14, so
        // 14 is stored as the end position.
        header.setEndPosition(pos);
        buf.rewind();
        buf.put(header.toBytes());
        buf.rewind() ;
        buf.position(pos);
    }
}
