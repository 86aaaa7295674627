// Stand-in for an ironSource internal (obfuscated wg; used as a type only).
package com.ironsource;

public class wg {
}
