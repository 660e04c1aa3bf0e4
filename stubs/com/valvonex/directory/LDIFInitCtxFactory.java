// Stand-in for the factory of LDIF contexts.
package com.valvonex.directory;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class LDIFInitCtxFactory implements InitialContextFactory
{
  public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException
  {
    return new LDIFCtx();
  }
}
