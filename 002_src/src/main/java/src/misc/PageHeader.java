/*
 * Holds a page's start and end data positions and serialises them as two ints, end first and then
 * start, into a small buffer whose backing array is handed to callers.
 */
package src.misc;

import java.nio.ByteBuffer;

public class PageHeader {
    protected ByteBuffer headerBuf;
    protected int headerSize;
    protected int endPosition;
    protected int startPosition;
    protected static final int DEFAULT_HEADER_SIZE = 8;

public  PageHeader()
{
    this(DEFAULT_HEADER_SIZE );
}
        public PageHeader(int size) {
            headerBuf=ByteBuffer.allocate(size);
            headerSize=size;
            endPosition=DEFAULT_HEADER_SIZE;
            startPosition=DEFAULT_HEADER_SIZE;
        }

        public void setStartPosition(int start)
        {
            startPosition=start;

        }
	public void setEndPosition(int end) {
	endPosition = end;

}
        public  int  getStartPosition()
        {
            return startPosition;
        }
        public int getEndPosition() {
            return endPosition;
        }
        public int size() {
            return  headerSize;
        }

        /**
         * Reads the values back in the order toBytes writes them. Page loads a stored header by
         * first overwriting the array that toBytes returned and then calling this.
         */
        public void  update(){
                    headerBuf.rewind();
                    setEndPosition(headerBuf.getInt());
                    setStartPosition(headerBuf.getInt());

        }

        public byte[] toBytes() {
            headerBuf.rewind();
            headerBuf.putInt(getEndPosition());
            headerBuf.putInt(getStartPosition());
            return headerBuf.array();

        }

}
