/*
 * Re-exports the complete_fab layout resource id as a public constant.
 */
package com.ralvovio.demo;

final public class CompleteFabResourceId {
    public static final int complete_fab = R.layout.complete_fab;
}
