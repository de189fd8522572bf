/*
 * Packs a page number and an in-page offset into one long, with the offset in the low 16 bits and
 * the page above them, and unpacks it again.
 */
package src.misc;

final class Location
{
    private long page;

    private short offset;

    Location(long page, short offset)
    {
        this.page = page;
        this.offset = offset;
    }

    /**
     * Example: 196613 gives offset 196613 & 0xFFFF = 5 and page 196613 >> 16 = 3, and toLong then
     * returns (3 << 16) + 5 = 196613.
     */
    Location(long blockOffset)
    {
        this.offset =  (short) (blockOffset & 0xFFFF) ;
        this.page = (blockOffset >> 16);
    }

    long getPage() {
        return page;
    }

    short getOffset() {
        return offset;
    }

    long toLong() {
        return (page << 16) +  offset ;
    }

    @Override
    public boolean equals (Object o)
    {
        if (o == null || !(o instanceof Location))
            return false;

        Location ol = (Location) o;
        if ( (ol.page == this.page) &&  (ol.offset == this.offset ))
            return true;

        return false;
    }

    @Override
    public String toString()
    {
        return new  StringBuilder("(").append(page).append(":").append(offset).append(")"). toString();
    }
}
