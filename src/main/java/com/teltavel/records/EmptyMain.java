/*
 * Defines an entry point whose main method does nothing.
 */
package com.teltavel.records;

public class EmptyMain {

    public static void main(String[] args) {
    }
}
