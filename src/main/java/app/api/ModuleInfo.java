package app.api;

/** A module declaration (kind 11): a name with a descriptor, a default value and a signature. */
public interface ModuleInfo {

    short getKind();

    String getName();

    String getDescriptor();

    String getSignature();

    String getDefaultValue();

    HandleInfo getAttributes();

    Owner getOwner();
}
