/*
 * Pairs a section with an env so path() resolves the section's path within that env.
 */
package se.bralavel.dc.base;

public class SectionEnv {
  public Section section;
  public Env env;
  public final String path() { return section.path(env); }
  SectionEnv(Section section, Env env) { this.section = section; this.env = env; }
}
