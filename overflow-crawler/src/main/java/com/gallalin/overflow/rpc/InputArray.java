/*
 * Holds a protobuf message whose only content is an ordered list of Init messages under field
 * number 1, with an immutable message class and a mutable Builder. Bytes enter through the static
 * parseFrom overloads and the shared PARSER, which runs the stream-reading constructor; that loop
 * collects each tag-10 record and skips every other field. Builder state lives either in a plain
 * list guarded by bit 0 of bitField0_ or, once a nested builder is requested, in a
 * RepeatedFieldBuilderV3, and buildPartial hands whichever is active to the new message. Unknown
 * fields are dropped on read and ignored on set or merge, so writeTo never emits any.
 */
package com.gallalin.overflow.rpc;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Values are read only through the getters, and size and hash are cached in base-class fields on
 * first use, which relies on the list not changing after construction.
 */
public final class InputArray extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:InputArray)
    InputArrayOrBuilder {
private static final long serialVersionUID = 0L;
  // Use InputArray.newBuilder() to construct.
  private InputArray(GeneratedMessageV3.Builder<?> builder) {
    // in_ is left unset here; buildPartial assigns it right after this constructor returns.
    super(builder);
  }
  private InputArray() {
    // Starts with the shared immutable empty list, so the default instance and a message parsed
    // from empty input both report zero entries without allocating.
    in_ = java.util.Collections.emptyList();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Always the empty set, because the parsing constructor skips unrecognised fields instead of
    // collecting them.
    return UnknownFieldSet.getDefaultInstance();
  }
  private InputArray(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // Bit 0 records whether in_ has been replaced by a private ArrayList; the list is allocated
    // only on the first tag-10 record, so a message without entries keeps the shared empty list.
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input, which ends the loop; any other tag packs field number
        // and wire type, e.g. 10 = (1 << 3) | 2, field 1 as a length-delimited message.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // skipField returns false on an end-group tag, which also ends this message.
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
              in_ = new java.util.ArrayList<Init>();
              mutable_bitField0_ |= 0x00000001;
            }
            // Each Init is read as a nested length-prefixed message and appended in wire order, so
            // repeated occurrences accumulate rather than overwrite.
            in_.add(
                input.readMessage(Init.parser(), extensionRegistry));
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message rides on the exception so Builder.mergeFrom can still keep what
      // was read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain stream IOExceptions are wrapped so this constructor only throws
      // InvalidProtocolBufferException, still carrying the partial message.
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike: a private list, if one was made, is wrapped read-only
      // before the message or its unfinished copy is exposed.
      if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
        in_ = java.util.Collections.unmodifiableList(in_);
      }
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return Remote.internal_static_InputArray_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds reflective field access for both the message and Builder classes on first use; the
    // base class relies on it for descriptor-based getField and setField.
    return Remote.internal_static_InputArray_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            InputArray.class, InputArray.Builder.class);
  }

  public static final int IN_FIELD_NUMBER = 1;
  private java.util.List<Init> in_;
  /**
   * <code>repeated .Init in = 1;</code>
   */
  public java.util.List<Init> getInList() {
    // Returns the stored list directly rather than a copy.
    return in_;
  }
  /**
   * <code>repeated .Init in = 1;</code>
   */
  public java.util.List<? extends InitOrBuilder>
      getInOrBuilderList() {
    return in_;
  }
  /**
   * <code>repeated .Init in = 1;</code>
   */
  public int getInCount() {
    return in_.size();
  }
  /**
   * <code>repeated .Init in = 1;</code>
   */
  public Init getIn(int index) {
    // An index outside 0 to getInCount() - 1 throws IndexOutOfBoundsException, per the List
    // contract.
    return in_.get(index);
  }
  /**
   * <code>repeated .Init in = 1;</code>
   */
  public InitOrBuilder getInOrBuilder(
      int index) {
    return in_.get(index);
  }

  /**
   * Cache for isInitialized: -1 not yet computed, 0 false, 1 true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No field is checked here, so the answer is true and is stored so later calls return at once.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Each entry is written as field 1 with a length prefix, in list order, matching the tag-10
    // case the parser reads.
    for (int i = 0; i < in_.size(); i++) {
      output.writeMessage(1, in_.get(i));
    }
  }

  @Override
  public int getSerializedSize() {
    // -1 marks a size not yet computed.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < in_.size(); i++) {
      // Each entry costs tag bytes, a length varint and the nested size; e.g. one Init of 5 bytes
      // adds 1 + 1 + 5 = 7.
      size += CodedOutputStream
        .computeMessageSize(1, in_.get(i));
    }
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof InputArray)) {
      // Any other type is handed to the base class comparison.
      return super.equals(obj);
    }
    InputArray other = (InputArray) obj;

    boolean result = true;
    // Equality depends only on the Init lists compared element by element in order; no unknown
    // fields are kept to compare.
    result = result && getInList()
        .equals(other.getInList());
    return result;
  }

  @Override
  public int hashCode() {
    // 0 marks an unset cache, so a computed hash of exactly 0 is simply recomputed on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // The field is mixed in only when it has entries.
    if (getInCount() > 0) {
      hash = (37 * hash) + IN_FIELD_NUMBER;
      hash = (53 * hash) + getInList().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static InputArray parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // Every parseFrom overload delegates to PARSER; the InputStream and CodedInputStream variants
    // rethrow underlying IOExceptions unwrapped instead of as InvalidProtocolBufferException.
    return PARSER.parseFrom(data);
  }
  public static InputArray parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static InputArray parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static InputArray parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static InputArray parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);

  }
  public static InputArray parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static InputArray parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length first and parses only that many bytes, so several messages can be read
    // back to back from one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static InputArray parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static InputArray parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static InputArray parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(InputArray prototype) {
    // The prototype's list may be borrowed as is, and is copied only when this builder first
    // modifies it.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() {
    // The default instance has nothing to copy, so a fresh Builder skips the merge.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent lets an enclosing builder be told when this nested one changes.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code InputArray}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:InputArray)
      InputArrayOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Remote.internal_static_InputArray_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Remote.internal_static_InputArray_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              InputArray.class, InputArray.Builder.class);
    }

    // Construct using com.gallalin.overflow.rpc.InputArray.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // When the library flag alwaysUseFieldBuilders is set, the nested-builder form is created at
      // once instead of on first demand.
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
        getInFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      super.clear();
      // Clearing follows the active representation; the plain list is reset to the shared empty
      // list and bit 0 cleared, so the next edit allocates a fresh copy.
      if (inBuilder_ == null) {
        in_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
      } else {
        inBuilder_.clear();
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return Remote.internal_static_InputArray_descriptor;
    }

    @Override
    public InputArray getDefaultInstanceForType() {
      return InputArray.getDefaultInstance();
    }

    @Override
    public InputArray build() {
      InputArray result = buildPartial();
      // The message's isInitialized always answers true, so build returns what buildPartial
      // produced.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public InputArray buildPartial() {
      InputArray result = new InputArray(this);
      int from_bitField0_ = bitField0_;
      if (inBuilder_ == null) {
        // A private mutable list is wrapped read-only and its ownership bit cleared, so any later
        // edit through this builder copies it first and the built message's list stays unchanged.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          in_ = java.util.Collections.unmodifiableList(in_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.in_ = in_;
      } else {
        // With a field builder active, the result is a list of built Init messages.
        result.in_ = inBuilder_.build();
      }
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // Only another InputArray takes the typed path; other messages go through the base class
      // merge by descriptor.
      if (other instanceof InputArray) {
        return mergeFrom((InputArray)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(InputArray other) {
      // Merging the default instance changes nothing, checked by identity.
      if (other == InputArray.getDefaultInstance())
       return this;
      if (inBuilder_ == null) {
        if (!other.in_.isEmpty()) {
          // An empty builder borrows the other list without copying and clears bit 0; e.g. merging
          // [a, b] into it shares that list, and a later addIn(c) first copies it into a new
          // ArrayList.
          if (in_.isEmpty()) {
            in_ = other.in_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureInIsMutable();
            // The other message's entries go after this builder's own, keeping both orders.
            in_.addAll(other.in_);
          }
          onChanged();
        }
      } else {
        if (!other.in_.isEmpty()) {
          // An empty field builder is discarded in favour of the borrowed list, and recreated at
          // once only when the flag forces field builders.
          if (inBuilder_.isEmpty()) {
            inBuilder_.dispose();
            inBuilder_ = null;
            in_ = other.in_;
            bitField0_ = (bitField0_ & ~0x00000001);
            inBuilder_ =
              com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getInFieldBuilder() : null;
          } else {
            inBuilder_.addAllMessages(other.in_);
          }
        }
      }
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No field is checked, so a Builder can always be built.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      InputArray parsedMessage = null;
      try {
        // On a parse error the partially read message is still merged in the finally block before
        // the exception leaves, so entries read before the error stay in the builder.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (InputArray) e.getUnfinishedMessage();
        // unwrapIOException rethrows the underlying IOException when the failure came from the
        // stream rather than from malformed data.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0 set means in_ is a private ArrayList this builder may mutate; when clear, in_ may be
     * the shared empty list or a list borrowed from another message.
     */
    private int bitField0_;

    private java.util.List<Init> in_ =
      java.util.Collections.emptyList();
    private void ensureInIsMutable() {
      // Copy-on-write: the first write after the list was shared or reset copies its contents into
      // a new ArrayList.
      if (!((bitField0_ & 0x00000001) == 0x00000001)) {
        in_ = new java.util.ArrayList<Init>(in_);
        bitField0_ |= 0x00000001;
       }
    }

    /**
     * Once created it holds the entries and in_ becomes null, so every accessor checks inBuilder_
     * first.
     */
    private RepeatedFieldBuilderV3<
        Init, Init.Builder, InitOrBuilder> inBuilder_;

    /**
     * <code>repeated .Init in = 1;</code>
     */
    public java.util.List<Init> getInList() {
      if (inBuilder_ == null) {
        // Wrapped read-only so callers cannot change the builder's list without going through
        // onChanged.
        return java.util.Collections.unmodifiableList(in_);
      } else {
        return inBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public int getInCount() {
      if (inBuilder_ == null) {
        return in_.size();
      } else {
        return inBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public Init getIn(int index) {
      if (inBuilder_ == null) {
        return in_.get(index);
      } else {
        return inBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public Builder setIn(
        int index, Init value) {
      if (inBuilder_ == null) {
        // Null is rejected by hand on this path, since an ArrayList would accept it.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureInIsMutable();
        in_.set(index, value);
        onChanged();
      } else {
        inBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public Builder setIn(
        int index, Init.Builder builderForValue) {
      if (inBuilder_ == null) {
        ensureInIsMutable();
        // The nested builder is built at once, so later edits to builderForValue do not reach the
        // stored entry.
        in_.set(index, builderForValue.build());
        onChanged();
      } else {
        inBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public Builder addIn(Init value) {
      if (inBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureInIsMutable();
        in_.add(value);
        onChanged();
      } else {
        inBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public Builder addIn(
        int index, Init value) {
      if (inBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureInIsMutable();
        in_.add(index, value);
        onChanged();
      } else {
        inBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public Builder addIn(
        Init.Builder builderForValue) {
      if (inBuilder_ == null) {
        ensureInIsMutable();
        in_.add(builderForValue.build());
        onChanged();
      } else {
        inBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public Builder addIn(
        int index, Init.Builder builderForValue) {
      if (inBuilder_ == null) {
        ensureInIsMutable();
        in_.add(index, builderForValue.build());
        onChanged();
      } else {
        inBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public Builder addAllIn(
        Iterable<? extends Init> values) {
      if (inBuilder_ == null) {
        ensureInIsMutable();
        // Appends values in iteration order to the now-private list.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, in_);
        onChanged();
      } else {
        inBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public Builder clearIn() {
      if (inBuilder_ == null) {
        in_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
      } else {
        inBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public Builder removeIn(int index) {
      if (inBuilder_ == null) {
        ensureInIsMutable();
        // Shifts later entries down by one; an index outside the list throws.
        in_.remove(index);
        onChanged();
      } else {
        inBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public Init.Builder getInBuilder(
        int index) {
      // Asking for a nested builder switches this Builder for good to the field-builder
      // representation.
      return getInFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public InitOrBuilder getInOrBuilder(
        int index) {
      if (inBuilder_ == null) {
        return in_.get(index);  } else {
        return inBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public java.util.List<? extends InitOrBuilder>
         getInOrBuilderList() {
      if (inBuilder_ != null) {
        return inBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(in_);
      }
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public Init.Builder addInBuilder() {
      // Appends a default Init and returns its builder, so edits made through it show up in this
      // list.
      return getInFieldBuilder().addBuilder(
          Init.getDefaultInstance());
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public Init.Builder addInBuilder(
        int index) {
      return getInFieldBuilder().addBuilder(
          index, Init.getDefaultInstance());
    }
    /**
     * <code>repeated .Init in = 1;</code>
     */
    public java.util.List<Init.Builder>
         getInBuilderList() {
      return getInFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
        Init, Init.Builder, InitOrBuilder>
        getInFieldBuilder() {
      if (inBuilder_ == null) {
        // The current list goes over with its ownership bit, telling the field builder whether it
        // may mutate the list in place or must copy first; in_ is then nulled so only one
        // representation holds entries.
        inBuilder_ = new RepeatedFieldBuilderV3<
            Init, Init.Builder, InitOrBuilder>(
                in_,
                ((bitField0_ & 0x00000001) == 0x00000001),
                getParentForChildren(),
                isClean());
        in_ = null;
      }
      return inBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // The given fields are discarded, matching a message that never stores any.
      return this;
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }


    // @@protoc_insertion_point(builder_scope:InputArray)
  }

  // @@protoc_insertion_point(class_scope:InputArray)
  private static final InputArray DEFAULT_INSTANCE;
  static {
    // Made by the no-argument constructor, so it holds the shared empty list; newBuilder,
    // toBuilder and mergeFrom compare against it by identity.
    DEFAULT_INSTANCE = new InputArray();
  }

  public static InputArray getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<InputArray>
      PARSER = new AbstractParser<InputArray>() {
    @Override
    public InputArray parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Every parse builds a new message from the stream; on error the partial data travels on the
      // thrown exception.
      return new InputArray(input, extensionRegistry);
    }
  };

  public static Parser<InputArray> parser() {
    return PARSER;
  }

  @Override
  public Parser<InputArray> getParserForType() {
    return PARSER;
  }

  @Override
  public InputArray getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
