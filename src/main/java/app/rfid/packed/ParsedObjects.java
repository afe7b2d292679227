package app.rfid.packed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The parts of user memory in order: element sequences, padding and the
 * terminator.
 */
public class ParsedObjects extends ParseResult
{
    private List<SectionPart> parts = new ArrayList<SectionPart>();

    /**
     * Appends a part.
     */
    public void addElement(SectionPart part)
    {
        parts.add(part);
    }

    public List<SectionPart> getElements()
    {
        return parts;
    }

    /**
     * Iterates the data elements of all parts, in part order.
     */
    @Override
    public Iterator<DataElement> elements()
    {
        List<DataElement> all = new ArrayList<DataElement>();
        for (SectionPart part : parts)
        {
            Iterator<DataElement> it = part.iterator();
            while (it.hasNext())
                all.add(it.next());
        }
        return all.iterator();
    }
}
