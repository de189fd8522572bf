/*
 * Holds the file-level header of a paged file and converts it to and from a buffer of four fields:
 * length, page size and page count as ints, then a long starting position. That is 20 bytes in
 * all, matching DEFAULT_HEADER_LENGTH.
 */
package src.misc;

import java.nio.ByteBuffer;

public class PagedFileHeader {
    public final static int DEFAULT_HEADER_LENGTH = 20;
    protected int numOfPages;
    protected long startingPosition;
    protected int headerLength;
    protected int pageSize;
    protected ByteBuffer header;
    public PagedFileHeader(int len) {
        numOfPages=0;
        setLength(len);
        header=ByteBuffer.allocate(len);
    }

    public PagedFileHeader(byte [] arr)
    {
        // The buffer gets arr.length bytes, and setHeaderData then needs at least 20 of them; it
        // replaces the length with the stored value.
        this(arr.length);
        setHeaderData(arr);
    }
    public PagedFileHeader(ByteBuffer buf)
    {
        // Uses the given buffer as is and takes the length from its limit; the other fields keep
        // their defaults until setHeaderData is called.
        header=buf ;
        headerLength=buf.limit();
    }

    public int getNumOfPages()
    {
        return numOfPages;
    }
    public   long getStartingPosition()
    {
        return startingPosition;
    }
    public int getPageSize()
    {
        return pageSize;
    }
    public int length()
    {
        return headerLength;
    }
    public  void  setNumOfPages(int num)
    {
        numOfPages=num;
    }
    public void setStartingPostion(long pos)
    {
        startingPosition=pos;
    }
    public   void setPageSize(int size)
    {
        pageSize=size;
    }
    public void setLength(int len)
    {
        headerLength=len;
    }

    public void setHeaderData(byte[] arr)
    {
        header.rewind();
        header.put(arr);
        header.rewind();
        this.setLength(header.getInt());

        this.setPageSize(header.getInt());
        this.setNumOfPages(header.getInt());
        this.setStartingPostion(header.getLong());
    }
    public ByteBuffer getHeaderData()
    {
        header.rewind();
        // Writes the fields in the order setHeaderData reads them and leaves the position after
        // them; PagedFile writes the backing array, so all allocated bytes are written.
        header.putInt(this.length());
        header.putInt(this.getPageSize());
        header.putInt(this.getNumOfPages());
        header.putLong(this.getStartingPosition());
        return header;

    }
    public String toString()
    {
       StringBuffer str=new StringBuffer();
        str.append("header length:"+ "\t" + this.length() + "\n");

        str.append("Number of pages:"+ "\t" + this.getNumOfPages() + "\n");

        str.append("Page size:"+ "\t" + this.getPageSize() + "\n");

        str.append("Starting Position:"+ "\t" + this.getStartingPosition() + "\n");
        return str.toString();
    }
}
