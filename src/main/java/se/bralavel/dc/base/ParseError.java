package se.bralavel.dc.base;

/**
  *  Error used whenever Hil source code has broken the language restrictions.
  */

public class ParseError extends Error
{
    public ParseError()
    {
    }
    
    public ParseError(String s)
    {
        super(s);
    }
}
