/*
 * Standalone entry point whose main only prints a fixed message to standard output.
 */
package com.belvovo.schooliven.builder;

public class StringToDate
{
    public static void main(String args[])
    {
    	System.out.print("Inside Main");
    }
}
