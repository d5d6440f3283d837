package welmetra.api.entity;

parcelable AllQData;
