// Stand-in for the LDIF context: entries in memory by name.
package com.valvonex.directory;

import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.migrate.jndi.JNDIConverter;
import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.LDIFWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class LDIFCtx extends InitialDirContext
{
  private final Map<String, Attributes> _entries = new LinkedHashMap<>();

  public LDIFCtx() throws NamingException
  {
    super(true);
  }

  /**
   * A name that is already stored is overwritten and the method returns this context, whereas the
   * JNDI DirContext contract throws NameAlreadyBoundException for a bound name and returns the
   * newly created subcontext.
   */
  public DirContext createSubcontext(String name, Attributes attrs)
  {
    _entries.put(name, attrs);
    return this;
  }

  public Attributes getAttributes(String name) throws NamingException
  {
    Attributes attrs = _entries.get(name);
    if (attrs == null)
    {
      throw new NameNotFoundException(name);
    }
    return attrs;
  }

  public void retrieveLDIF(InputStream is) throws IOException, LDIFException
  {
    LDIFReader reader = new LDIFReader(is);
    for (Entry entry = reader.readEntry(); entry != null; entry = reader.readEntry())
    {
      _entries.put(entry.getDN(), JNDIConverter.convertAttributes(entry.getAttributes()));
    }
  }

  public void storeLDIF(OutputStream os) throws IOException, NamingException
  {
    LDIFWriter writer = new LDIFWriter(os);
    for (String name : _entries.keySet())
    {
      writer.writeEntry(new Entry(name, JNDIConverter.convertAttributes(_entries.get(name))));
    }
    writer.flush();
  }
}
