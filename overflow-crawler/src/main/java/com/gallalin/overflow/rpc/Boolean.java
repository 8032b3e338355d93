/*
 * Holds one boolean, check, as a protocol buffer message on field number 1, with its wire
 * encoding, parsing and a mutable Builder. Messages don't change once built: values are set on a
 * Builder and copied out by buildPartial, and parsing goes through the shared PARSER, which runs
 * the private stream constructor. A false check is never written, so the default message
 * serializes to zero bytes. Unknown fields are skipped while parsing and ignored by the Builder.
 * Inside this package the simple name Boolean means this message, not java.lang.Boolean.
 */
package com.gallalin.overflow.rpc;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf type {@code Boolean}
 */
public final class Boolean extends GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:Boolean)
    BooleanOrBuilder {
private static final long serialVersionUID = 0L;
  // Use Boolean.newBuilder() to construct.
  private Boolean(GeneratedMessageV3.Builder<?> builder) {
    // Takes no field values from the builder; buildPartial copies check_ in after this constructor
    // returns.
    super(builder);
  }
  /**
   * Starts with check false, the proto3 default; used for DEFAULT_INSTANCE and as the first step
   * of the stream constructor.
   */
  private Boolean() {
    check_ = false;
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Unknown fields are not kept: the stream constructor skips them and the Builder's
    // unknown-field setters ignore their input.
    return UnknownFieldSet.getDefaultInstance();
  }
  private Boolean(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Because this() sets check false first, a stream with no field 1 yields false.
    this();
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      // Reads tag by tag until readTag returns 0 at end of input or skipField returns false on an
      // end-group tag.
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Any other tag is skipped, including field 1 sent with another wire type, for example
            // tag 10.
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          // Tag 8 is field 1 with wire type 0: (1 << 3) | 0 = 8; if tag 8 appears twice, the later
          // value overwrites the earlier one.
          case 8: {

            check_ = input.readBool();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches what was read so far, so Builder.mergeFrom can still merge the partial message
      // before rethrowing.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Other I/O failures are wrapped into the protobuf exception type, which also carries the
      // partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // Reflective calls such as setField and clearField depend on this descriptor and the accessor
    // table from Remote.
    return Remote.internal_static_Boolean_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return Remote.internal_static_Boolean_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            Boolean.class, Builder.class);
  }

  /**
   * The field number is also mixed into hashCode.
   */
  public static final int CHECK_FIELD_NUMBER = 1;
  private boolean check_;
  /**
   * <code>bool check = 1;</code>
   */
  public boolean getCheck() {
    return check_;
  }

  /**
   * -1 means not yet computed; with no required fields the check always settles on 1, so build
   * never throws.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Skipping false keeps the default message empty on the wire; true writes tag 8 followed by
    // the value byte 1.
    if (check_ != false) {
      output.writeBool(1, check_);
    }
  }

  public int getSerializedSize() {
    // -1 means not yet computed. Example: check true gives 1 tag byte + 1 value byte = 2, false
    // gives 0.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (check_ != false) {
      size += CodedOutputStream
        .computeBoolSize(1, check_);
    }
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof Boolean)) {
      // Other types go to the superclass comparison; two Boolean messages are equal when their
      // check values match.
      return super.equals(obj);
    }
    Boolean other = (Boolean) obj;

    boolean result = true;
    result = result && (getCheck()
        == other.getCheck());
    return result;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed, so a hash that works out to 0 is recomputed on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Folds in the descriptor, field number, value and unknown fields, so equal messages give
    // equal hashes.
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + CHECK_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getCheck());
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static Boolean parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // Every parseFrom overload ends in PARSER and the stream constructor.
    return PARSER.parseFrom(data);
  }
  public static Boolean parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Boolean parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Boolean parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Boolean parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    // The InputStream forms can also throw a plain IOException coming from the stream.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static Boolean parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static Boolean parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads a varint length prefix and then that many bytes, so several messages can follow one
    // another on one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static Boolean parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static Boolean parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static Boolean parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Each new Builder starts from the default instance, that is, check false.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(Boolean prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() {
    // The default instance has nothing to merge, so it gets a bare Builder.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code Boolean}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:Boolean)
      BooleanOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Remote.internal_static_Boolean_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Remote.internal_static_Boolean_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Boolean.class, Builder.class);
    }

    // Construct using Boolean.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    public Builder clear() {
      super.clear();
      // Resets check to false after the superclass clears its own state.
      check_ = false;

      return this;
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return Remote.internal_static_Boolean_descriptor;
    }

    public Boolean getDefaultInstanceForType() {
      return Boolean.getDefaultInstance();
    }

    public Boolean build() {
      Boolean result = buildPartial();
      // isInitialized always returns true here, so build behaves like buildPartial.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public Boolean buildPartial() {
      // Copies the builder's current value, so later setCheck calls don't reach an already built
      // message.
      Boolean result = new Boolean(this);
      result.check_ = check_;
      onBuilt();
      return result;
    }

    public Builder clone() {
      return (Builder) super.clone();
    }
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.setField(field, value);
    }
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return (Builder) super.clearField(field);
    }
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return (Builder) super.clearOneof(oneof);
    }
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return (Builder) super.setRepeatedField(field, index, value);
    }
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.addRepeatedField(field, value);
    }
    public Builder mergeFrom(Message other) {
      // Messages of this type take the typed path; other types go through descriptor-based merging
      // in the superclass.
      if (other instanceof Boolean) {
        return mergeFrom((Boolean)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(Boolean other) {
      // Only a true check is copied, so merging never clears it: a builder holding true, merged
      // with a message holding false, stays true.
      if (other == Boolean.getDefaultInstance()) return this;
      if (other.getCheck() != false) {
        setCheck(other.getCheck());
      }
      onChanged();
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Boolean parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // The partial message is still merged in the finally block before the exception
        // propagates.
        parsedMessage = (Boolean) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private boolean check_ ;
    /**
     * <code>bool check = 1;</code>
     */
    public boolean getCheck() {
      return check_;
    }
    /**
     * <code>bool check = 1;</code>
     */
    public Builder setCheck(boolean value) {
      
      // onChanged lets an attached parent builder see the change.
      check_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool check = 1;</code>
     */
    public Builder clearCheck() {
      
      check_ = false;
      onChanged();
      return this;
    }
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Discards the given set, so unknown fields are not stored on this message.
      return this;
    }

    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }


    // @@protoc_insertion_point(builder_scope:Boolean)
  }

  // @@protoc_insertion_point(class_scope:Boolean)
  private static final Boolean DEFAULT_INSTANCE;
  static {
    // Created once at class load with check false; getDefaultInstance, newBuilder and the shortcut
    // in mergeFrom all use this one object.
    DEFAULT_INSTANCE = new Boolean();
  }

  public static Boolean getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<Boolean>
      PARSER = new AbstractParser<Boolean>() {
    public Boolean parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each parse builds a new message through the stream constructor.
      return new Boolean(input, extensionRegistry);
    }
  };

  public static Parser<Boolean> parser() {
    return PARSER;
  }

  @Override
  public Parser<Boolean> getParserForType() {
    return PARSER;
  }

  public Boolean getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
