/*
 * Stores pages in a random-access file after a header at offset 0 whose first int gives its own
 * length. Opening an existing file reads that header, and a new file gets a fresh header written
 * at once. AppendPage writes a whole page buffer at the end of the file and raises the page count,
 * while updatePage overwrites a page in place. The header is rewritten after each append and on
 * close, and counters track page reads and writes since the last reset.
 */
package src.misc;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class PagedFile {
    protected String fileName;
    protected PagedFileHeader fileHeader;
    protected RandomAccessFile file;
    protected int numOfPageRead;
    protected int numOfPageWritten;

    public PagedFile(String name) throws IOException
    {
        this(name, false);
    }
    public PagedFile(String name, boolean isNew) throws IOException
    {
        this(name, isNew, PagedFileHeader.DEFAULT_HEADER_LENGTH);
    }
    public PagedFile(String name, boolean isNew, int headerLength) throws IOException
    {
        if(isNew)
        {   //delete the file;
            File fileToDel = new File(name);
            if(fileToDel.exists())
                fileToDel.delete();
        }
        file=new RandomAccessFile(name, "rwd");
        if(!isNew)
        {
            readHeader();
        }
        else
        {
            fileHeader=new PagedFileHeader(headerLength);
            updateHeader();
        }
        setFileName(name);
    }
    public PagedFile(File aFile) throws IOException
    {
        file=new RandomAccessFile(aFile, "rwd");
        readHeader();
        setFileName(aFile.getAbsolutePath());
    }
    protected void setFileName(String name)
    {
        fileName = name;
    }
    protected void setPageSize(int size)
    {
        fileHeader.setPageSize(size);
    }
    public String getFileName()
    {
        return fileName;
    }

    public int getPageSize()
    {
        return fileHeader.getPageSize();
    }

    public PagedFileHeader getFileHeader() throws IOException
    {
        if(fileHeader==null) {
            readHeader();
        }
        return fileHeader;
    }

    public int  getNumOfPageRead()
    {
        return numOfPageRead;
    }

    public int getNumOfPageWritten()
    {
        return numOfPageWritten;
    }

    public void resetPageCount()
    {
        numOfPageRead=0;
        numOfPageWritten=0;
    }

    protected void readHeader() throws IOException
    {
        // The first int of the header is its length, so it is read first and the pointer reset to
        // read the whole header.
        file.seek(0);        //the header is at the beginning of the file
        int headerLen=file.readInt();
        file.seek(0);        //the header is at the beginning of the file
        byte [] arr=new byte[headerLen];
        file.read(arr);
        if(fileHeader==null)
            fileHeader=new PagedFileHeader(arr);
        else
            fileHeader.setHeaderData(arr);
    }

    protected  void  updateHeader() throws IOException
    {
        file.seek(0);        //the header is written at the beginning of the file
        file.write(fileHeader.getHeaderData().array());
        // The starting position is set after the write, so the value stored on disk is the one set
        // by the previous call; with the default 20-byte header it becomes 20.
        fileHeader.setStartingPostion(file.getFilePointer());
    }

    public final FileDescriptor getFD() throws IOException
    {
        return file.getFD();
    }

    public long getFilePointer() throws IOException
    {
        return file.getFilePointer();
    }
    public Page readPage(long pos) throws IOException
    {
        return   readPage(pos, Page.DEFAULT_PAGE_SIZE);
    }
    public Page readPage(long pos, int size) throws IOException
    {
        Page aPage=new Page(size);
        file.seek(pos);
        // Fills the page's whole backing array, including the page header, and setToBeforeSave
        // then positions the buffer at the stored end position.
        file.read(aPage.getPageData().array());
        aPage.setPosition(pos);
        aPage.setToBeforeSave();
        numOfPageRead++;

        return aPage;

    }
    public void  AppendPage(Page page) throws IOException
    {
        //always append a page at the end, the file position might or might not be at the end
        file.seek(this.length());
        // Example: in a new file with the default header, the first page is placed at offset 20
        // and the file grows to 20 + 8192 = 8212 bytes.
        page.setPosition(file.getFilePointer());
        //finalize the page
        page.finalizePage();
        file.write(page.getPageData().array());
        fileHeader.setNumOfPages(fileHeader.getNumOfPages()+1);
        numOfPageWritten++;
        updateHeader();
    }


    public void updatePage(Page page) throws IOException
    {
        // A position of -1 means the page was never appended or read, so it is skipped.
        if (page.getPosition()!=-1) {
            updatePage(page, page.getPosition());
        }
    }
    public void updatePage(Page page, long pos) throws IOException
    {
        // Offsets at or below zero are ignored, since offset 0 holds the file header; the page
        // count is not changed here.
        if (pos <=0)
        {
            return;
        }

        file.seek(pos);
        page.finalizePage();
        file.write(page.getPageData().array());//get array()works if it is a byte[] source....
        numOfPageWritten++;
    }

    public void delete(Page page)
    {
    }

    public void delete(long pos)
    {
    }
    public void seek(long pos) throws IOException
    {
        file.seek(pos);
    }

    public long length() throws IOException
    {
        return file.length();
    }

    public void close() throws IOException
    {
        // The header is written before closing so the page count from appends is stored.
        updateHeader();
        file.close();
    }

    public long getFileSize() {
        try {
            return file.length();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    public static void main(String[] args)  throws IOException, Exception
    {

        // Demo: writes one page holding "sample", reads it back and prints the first 50 bytes
        // decoded with the platform charset; these include the 8 page-header bytes before the
        // text.
        new File("output//test").mkdirs();
        PagedFile pf = new PagedFile("output//test//output1.txt",true);
        Page p = new Page(Page.DEFAULT_PAGE_SIZE);
        String str=new String("sample");
        p.setPageData(str.getBytes());
        pf.AppendPage(p);
        Page readPage=pf.readPage(p.getPosition());
        byte[] bf=readPage.getPageData().array();
        ByteArrayInputStream bistrm=new ByteArrayInputStream(bf ,0, 50);
        InputStreamReader istrmRdr=new  InputStreamReader(bistrm);
        char[] cbuf=new char[100];
        System.out.println(istrmRdr.read(cbuf)) ;
        System.out.println(  "cbuf = "+ String.valueOf(cbuf));

        pf.close();
    }
}
